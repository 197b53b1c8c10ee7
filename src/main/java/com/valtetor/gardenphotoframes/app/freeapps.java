/*
 * Shows the apps from the shared feed list in a two-column staggered grid. The adapter reads
 * AppData.appList at each count and bind, so it shows whatever the feed code has put there by
 * then; with an empty list the grid is empty. Each cell loads the icon from its address and opens
 * the app's link when its button is pressed.
 */
package com.valtetor.gardenphotoframes.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtetor.gardenphotoframes.R;

/**
 * Lists the free apps of the feed (AppData.appList) like the home screen's top apps: icon, name
 * and a button that opens the app's link.
 */
public class freeapps extends AppCompatActivity {
    RecyclerView freeAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freeappslayout);
        freeAppsList = (RecyclerView) findViewById(R.id.freeappslist);
        freeAppsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        freeAppsList.setAdapter(new FreeAppsAdapter());
    }

    private class FreeAppsAdapter extends RecyclerView.Adapter<FreeAppsAdapter.AppViewHolder> {

        @Override
        public int getItemCount() {
            // Reads the shared list directly; the adapter keeps no copy of its own.
            return AppData.appList.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_topapps, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            final AppInfo app = AppData.appList.get(position);
            // Shows the loading drawable until the icon arrives, and the launcher icon if the icon
            // cannot be loaded.
            Glide.with(getApplicationContext()).load(app.getImgUrl()).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).into(holder.appIconView);
            holder.appNameView.setText(app.getAppName());
            // A new listener is set at each bind, so a recycled cell opens the link of the app it
            // shows now.
            holder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets the system choose what handles the link, based on the kind of address
                    // the feed gave.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                }
            });
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            TextView appNameView;
            ImageView appIconView;
            Button installButton;

            AppViewHolder(View itemView) {
                super(itemView);
                appNameView = (TextView) itemView.findViewById(R.id.app_name);
                appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
                installButton = (Button) itemView.findViewById(R.id.install_button);
            }
        }
    }
}
