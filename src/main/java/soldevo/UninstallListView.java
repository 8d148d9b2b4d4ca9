/*
 * Lists AppInfo rows in a RecyclerView and shows a hint for the last tapped app until it is
 * hidden. Tapping a row stores its package, shows the hint and asks AppEnv's installer to install
 * it. A later hideHint with the same package hides the hint, so an outside caller must call it
 * once the install is done. setApps, addItem and removeItem edit the list and send the adapter the
 * matching change.
 */
package soldevo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's apps that can be added to the space; tapping one installs it and shows a hint until it is in.
 */
public class UninstallListView extends LinearLayout {
    /**
     * The adapter's only data source, so every change must be followed by a notify call.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RowAdapter();
    private TextView hintView;
    /**
     * Package of the last tapped app, or null when no hint is shown.
     */
    private String hintPackage;

    public UninstallListView(Context context) {
        this(context, null);
    }

    public UninstallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.space_view_uninstall_list, this, true);
        hintView = findViewById(R.id.space_uninstall_hint);
        RecyclerView list = findViewById(R.id.space_uninstall_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public void setApps(List<AppInfo> list) {
        apps.clear();
        apps.addAll(list);
        // A full refresh is needed, because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    public void addItem(AppInfo info) {
        // The duplicate check uses AppInfo.equals, so an equal item is not added twice.
        if (!apps.contains(info)) {
            apps.add(info);
            // The new item is always last, at index size - 1.
            adapter.notifyItemInserted(apps.size() - 1);
        }
    }

    public void removeItem(String pkg) {
        // Removes only the first row with that package and stops.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(pkg)) {
                apps.remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    public boolean isHintShown() {
        return hintView.getVisibility() == VISIBLE;
    }

    public void hideHint(String pkg) {
        // Ignored for any other package, so a second tap on another app keeps the hint up until
        // that app arrives. A null hintPackage makes equals false, so nothing changes.
        if (pkg.equals(hintPackage)) {
            hintView.setVisibility(GONE);
            hintPackage = null;
        }
    }

    private void onAppClick(AppInfo info) {
        hintPackage = info.getPackageName();
        // A new tap replaces the text and package of any earlier hint.
        hintView.setText("正在添加 " + info.getAppName() + "…");
        hintView.setVisibility(VISIBLE);
        AppEnv.getInstaller().install(info.getPackageName());
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_item_uninstall, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays right after
                    // rows move. The range check skips NO_POSITION (-1) during layout changes.
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < apps.size()) {
                        onAppClick(apps.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppInfo info = apps.get(position);
            // Null or undecodable bytes clear the icon, so a recycled row does not keep an old
            // image.
            byte[] bytes = info.getBytes();
            ((TextView) holder.itemView.findViewById(R.id.space_uninstall_name)).setText(info.getAppName());
            ((ImageView) holder.itemView.findViewById(R.id.space_uninstall_icon))
                    .setImageBitmap(bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
