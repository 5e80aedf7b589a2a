/*
 * Works like the more-apps adapter but is tied to PPA_ExitActivity, which passes it the static
 * app_listback list. Each row shows an app name and a Glide-loaded, center-cropped logo, and a tap
 * on the row fires an ACTION_VIEW intent for the app link. The item count is read from the shared
 * list each time it is asked.
 */
package com.brasarix.cutcutphoto.MoreApp;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brasarix.cutcutphoto.R;

import java.util.List;

public class PPA_MoreAppAdapterExit extends RecyclerView.Adapter<PPA_MoreAppAdapterExit.Holder> {
    PPA_ExitActivity exitActivity;
    List<PPA_MoreAppModal> app_list;
    LayoutInflater inflater;

    public PPA_MoreAppAdapterExit(PPA_ExitActivity exitActivity, List<PPA_MoreAppModal> app_list) {
        this.exitActivity = exitActivity;
        this.app_list = app_list;
        this.inflater = LayoutInflater.from(this.exitActivity);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_appstore,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.txtname.setText(app_list.get(position).getApp_name());

        Glide.with(exitActivity).load(app_list.get(position).getApp_logo_url()).centerCrop().into(holder.imglogo);
        holder.mainlll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link no app can handle, or a null link, throws here and is turned into the
                // "App Not Found" toast instead of crashing the screen.
                try {
                    exitActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(exitActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }
    /**
     * Keeps references to the row's container, logo and name views, found once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder  {



        LinearLayout mainlll;
        ImageView imglogo;
        TextView txtname;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mainlll = itemView.findViewById(R.id.mainlll);

            imglogo = itemView.findViewById(R.id.imglogo);
            txtname = itemView.findViewById(R.id.txtname);
        }
    }
}
