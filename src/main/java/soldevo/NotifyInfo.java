/*
 * Holds one notification record whose fields are fixed at construction and only read back through
 * getters. NotifyManager.canShow reads its expiry to decide whether it may still be shown.
 */
package soldevo;

/**
 * One notify item; type 1 needs no file, expireTime 0 never expires.
 */
public class NotifyInfo {

    private final int id;
    private final int type;
    private final String path;
    /**
     * Absolute time in epoch milliseconds, since canShow compares it with
     * System.currentTimeMillis().
     */
    private final long expireTime;

    public NotifyInfo(int id, int type, String path, long expireTime) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.expireTime = expireTime;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
