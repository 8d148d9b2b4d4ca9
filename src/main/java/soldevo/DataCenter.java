/*
 * Collects items received at run time in one list per data type. Every type holds NotifyInfo.
 */
package soldevo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Items received at run time, one holder per data type.
 */
public class DataCenter {

    public enum DataType {
        NOTIFY
    }

    public static class Holder<T> {
        /**
         * getItems returns this list itself, and it is not synchronized.
         */
        private final List<T> items = new ArrayList<>();

        public List<T> getItems() {
            return items;
        }

        public void addItem(T item) {
            items.add(item);
        }
    }

    private static final DataCenter INSTANCE = new DataCenter();

    private final Map<DataType, Holder<NotifyInfo>> holders = new EnumMap<>(DataType.class);

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a holder for a type on first request and returns that same holder every time after.
     */
    public synchronized Holder<NotifyInfo> getHolder(DataType type) {
        Holder<NotifyInfo> holder = holders.get(type);
        if (holder == null) {
            holder = new Holder<>();
            holders.put(type, holder);
        }
        return holder;
    }
}
