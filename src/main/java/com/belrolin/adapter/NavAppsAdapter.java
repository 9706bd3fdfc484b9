/*
 * Lists nav apps in a RecyclerView framed by one header row and one footer row, so adapter
 * positions are shifted by one against the list. getItemViewType maps position 0 to the header
 * type 0, the last position to the footer type 1 and all others to app rows of type 2.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills only app rows,
 * from navApps at position minus one. The list is kept by reference, and refreshApps redraws after
 * the caller changes it.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.model.navAppData.NavApps;

import java.util.List;

public class NavAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NavApps> navApps;

    public NavAppsAdapter(List<NavApps> navApps, Activity activity) {
        this.navApps = navApps;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 apps the count is 5: position 0 is the header, 1 to 3 are apps and 4, equal to
        // size plus 1, is the footer.
        if (position == 0) {
            return 0;
        } else {
            if (position == navApps.size() + 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer; an empty list still shows both.
        return navApps.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header and footer rows show only their layouts' own text.
        if (holder instanceof NavAppViewHolder) {
            NavAppViewHolder navAppViewHolder = (NavAppViewHolder) holder;
            // Subtracts one because the header occupies position 0, so position 1 shows the first
            // app.
            navAppViewHolder.navAppText.setText(navApps.get(position -1).getNavAppText());
            navAppViewHolder.navAppIcon.setImageResource(navApps.get(position -1).getNavAppImage());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type other than 0, 1 or 2, none of which getItemViewType produces.
        RecyclerView.ViewHolder vh = null;

        if (2 == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_navapps, parent, false);
            vh = new NavAppViewHolder(v);
        } else if (0 == viewType)  {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_navapp, parent, false);
            vh = new HeaderViewHolder(v);
        } else if (1 == viewType)  {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_all_apps, parent, false);
            vh = new FooterViewHolder(v);
        }

        return vh;
    }

    /**
     * Redraws the rows after the caller has changed the list it handed over.
     */
    public void refreshApps() {
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(final View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(final View itemView) {
            super(itemView);
        }
    }



    public class NavAppViewHolder extends RecyclerView.ViewHolder {
        private TextView navAppText;
        private ImageView navAppIcon;

        public NavAppViewHolder(final View itemView) {
            super(itemView);

            navAppText = itemView.findViewById(R.id.tvNavAppText);
            navAppIcon = itemView.findViewById(R.id.ivNavApp);
        }
    }


}
