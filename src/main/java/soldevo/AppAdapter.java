/*
 * Feeds the home grid. The adapter mutates the caller's list in place through addItem, removeItem,
 * updateItem and drag moves, and sends the matching notify call each time so RecyclerView animates
 * the change. The footer is a virtual last row that is not in the list. Click handlers look up the
 * clicked app by adapter position when the click happens, not at bind time. Binding shows the fake
 * name or icon only when the app has that flag set and FeatureManager reports the features as
 * unlocked.
 */
package soldevo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

import java.util.List;

/**
 * The home grid: one item per app of the given list, then the add button as the footer.
 */
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HomeFragment.OnMoveListener {
    /**
     * These view types separate app cells from the single footer cell.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /**
     * This is the list that was passed in, not a copy. The caller and this adapter see each
     * other's changes.
     */
    private final List<AppInfo> apps;
    private OnItemClickListener itemClickListener;
    private OnFooterClickListener footerClickListener;

    public AppAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer. An empty list still shows one cell, the add button.
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 apps, positions 0 to 2 are apps and position 3 is the footer.
        return position == apps.size() ? TYPE_FOOTER : TYPE_APP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.space_item_footer, parent, false);
            view.findViewById(R.id.space_footer_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onAddClick();
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The
            // footer needs nothing bound.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        final AppViewHolder holder = new AppViewHolder(inflater.inflate(R.layout.space_item_app, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position can be NO_POSITION (-1) while a change is pending. The range check
                // skips that case and the footer.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position >= 0 && position < apps.size()) {
                    itemClickListener.onItemClick(apps.get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position >= 0 && position < apps.size()) {
                    itemClickListener.onItemLongClick(apps.get(position));
                }
                // Always returns true, so a long press consumes the event and no normal click
                // follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppViewHolder)) {
            // The footer has nothing to bind.
            return;
        }
        AppViewHolder appHolder = (AppViewHolder) holder;
        AppInfo info = apps.get(position);
        // This is checked on every bind, so a VIP change shows up only after the items are
        // rebound.
        boolean unlocked = FeatureManager.getInstance().isUnlocked();
        appHolder.name.setText(info.isFakeName() && unlocked ? info.getFakeAppName() : info.getAppName());
        byte[] bytes = info.isFakeIcon() && unlocked ? info.getFakeBytes() : info.getBytes();
        // A null icon clears the image. decodeByteArray gives null for bytes it cannot decode,
        // which also shows no image.
        appHolder.icon.setImageBitmap(bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void addItem(AppInfo info) {
        // contains uses AppInfo.equals, which compares package names, so a second entry for the
        // same package is ignored.
        if (!apps.contains(info)) {
            apps.add(info);
            // The new app goes just before the footer, which moves down one position.
            notifyItemInserted(apps.size() - 1);
        }
    }

    public void removeItem(String pkg) {
        int index = indexOf(pkg);
        if (index >= 0) {
            // Only the first entry with that package is removed.
            apps.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateItem(AppInfo info, String pkg) {
        int index = indexOf(pkg);
        if (index >= 0) {
            // The entry is found by pkg, so its package can change if info carries a different
            // one.
            apps.set(index, info);
            notifyItemChanged(index);
        }
    }

    @Override
    public void onMove2(int srcPosition, int targetPosition) {
        // Both positions must be app positions. Moving the footer would throw. Example: [A,B,C]
        // moved from 0 to 2 removes A to get [B,C], then inserts it at 2 to get [B,C,A].
        apps.add(targetPosition, apps.remove(srcPosition));
        notifyItemMoved(srcPosition, targetPosition);
    }

    private int indexOf(String pkg) {
        for (int i = 0; i < apps.size(); i++) {
            // A null pkg never matches. Each entry needs a non-null package name, or this
            // comparison throws.
            if (apps.get(i).getPackageName().equals(pkg)) {
                return i;
            }
        }
        return -1;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.space_app_icon);
            name = itemView.findViewById(R.id.space_app_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AppInfo appInfo);

        void onItemLongClick(AppInfo appInfo);
    }

    public interface OnFooterClickListener {
        void onAddClick();

        void onExtraClick();
    }
}
