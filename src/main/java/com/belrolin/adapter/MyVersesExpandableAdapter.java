/*
 * Feeds an ExpandableListView with a person's verse groups: each group row shows the group title
 * and an arrow for its expanded state, and each child row shows one verse from that group's
 * filtered list with a coloured status badge and a short date. Counts and rows are read straight
 * from the current PersonList on every call, so setPersonList swaps the data and asks the list to
 * redraw. A child's badge is picked in order: not memorized, review date already past, reviewed,
 * otherwise memorized. A said-to-friend date later than the review date then overrides the date
 * and badge. Stored dates are month/day/year strings shown as month abbreviation and day.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.activity.MyVersesActivity;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.Person.VerseGroup;
import com.belrolin.util.AppUtils;
import com.belrolin.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyVersesExpandableAdapter extends BaseExpandableListAdapter {

    private SimpleDateFormat dateParser = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * reviewDateFormat matches the stored month/day/year strings; shortDateFormat gives the
     * displayed month abbreviation and two-digit day.
     */
    private String reviewDateFormat = "MM/dd/yyyy";
    private String shortDateFormat = "MMM dd";


    private PersonList personList;
    private Activity activity;

    public MyVersesExpandableAdapter (MyVersesActivity activity, PersonList personList) {
        this.personList = personList;
        this.activity = activity;
    }

    /**
     * Both strings are read as month/day/year, as AppUtils writes them. Returns true only when
     * date1 is strictly earlier than date2; equal dates, or a string that fails to parse, give
     * false.
     */
    private boolean isDateBefore(String date1, String date2) {
        try {
            Date d1 = dateParser.parse(date1);
            Date d2 = dateParser.parse(date2);

            // Strict comparison: equal dates fall through to false.
            if (d1.compareTo(d2) < 0) {
                Logger.debug("--","date2 is Greater than my date1");
                return true;
            } else {
                Logger.debug("--","date1 is Greater than my date2");
                return false;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
            return false;
        }
    }
    
    /**
     * Parses oldDate with the first pattern and writes it with the second, both in the default
     * locale; on a parse failure it logs and returns an empty string, so the row shows no date.
     */
    private String reformatDate (String theDateFormat, String newDateFormat, String oldDate ) {

        SimpleDateFormat sdf = new SimpleDateFormat(theDateFormat, Locale.getDefault());
        SimpleDateFormat sdfNew = new SimpleDateFormat(newDateFormat, Locale.getDefault());
        String reformattedStr = "";

        try {
            reformattedStr = sdfNew.format(sdf.parse(oldDate));
        } catch (ParseException e) {
            Logger.error("date", "ParseException - dateFormat");
        }

        return reformattedStr;
    }

    public void setPersonList(PersonList personList) {
        this.personList = personList;
        // Needed because every count and row is read from personList on demand; without it the
        // list keeps showing the old person's rows.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return personList.getVerseGroupList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children come from the filtered list, the same list getChildView indexes, so the count
        // and the rows stay in step.
        VerseGroup verseGroup = personList.getVerseGroupList().get(groupPosition);
        return verseGroup.getFilteredList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }



    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only the fields set below are refreshed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_parent_my_verses, null);
        }

        ImageView ivDrop = convertView.findViewById(R.id.ivDrop);
        TextView tvGroupTitle = convertView.findViewById(R.id.tvGroupName);
        tvGroupTitle.setTypeface(null, Typeface.BOLD);
        tvGroupTitle.setText(personList.getVerseGroupList().get(groupPosition).getGroupVerse());

        // if group item is expanded then update the drop icon.
        if (isExpanded) {
            ivDrop.setBackgroundResource(R.drawable.ic_arrow_drop_down_whitexhdpi);
        } else {
            ivDrop.setBackgroundResource(R.drawable.ic_arrow_next_whitexhdpi);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_child_my_verse, null);
        }

        TextView tvJohnVerse = convertView.findViewById(R.id.tvJohnVerse);
        TextView tvStatus = convertView.findViewById(R.id.tvStatus);
        TextView tvHint = convertView.findViewById(R.id.tvHint);
        TextView tvDate = convertView.findViewById(R.id.tvDate);

        // Looks the verse up by group and child position in the filtered list rather than through
        // getChild.
        VerseGroup verseGroup = personList.getVerseGroupList().get(groupPosition);
        List<Datum> verses = verseGroup.getFilteredList();
        Datum verse = verses.get(childPosition);

        Logger.error("hint", verse.getVerseHint());
        tvJohnVerse.setText(verse.getVerseRef());
        // Only on tablets are the hint and date made visible and the hint filled; on other devices
        // their visibility is left as inflated.
        if (AppUtils.isTablet(activity)) {
            tvHint.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvHint.setText(verse.getVerseHint());
        }


        // if there's never been set to memorized then its not memorized at all.
        if (verse.getMemorize() == null) {
            // Red badge with no date; the later branches read getReview(), so they rely on a
            // review entry once a memorize entry exists.
            tvStatus.setText(R.string.string_not_memorized_status);
            tvStatus.setBackgroundResource(R.drawable.list_item_red_box);
            tvDate.setText("");

        } else if (AppUtils.isDateBeforeToday(verse.getReview().getDate())) {
            // A review date earlier than today drops the badge back to memorized (yellow) and
            // shows that review date.
            tvStatus.setText(R.string.string_memorized_status);
            tvStatus.setBackgroundResource(R.drawable.list_item_yellow_box);
            tvDate.setText( reformatDate(reviewDateFormat, shortDateFormat, verse.getReview().getDate()) );

        // if we've reviewed it already, that's the most recent status
        } else if (verse.getReview().getStatus()) {
            // Review date today or later and review status true: blue reviewed badge with the
            // review date.
            tvStatus.setText(R.string.string_reviewed_status);
            tvStatus.setBackgroundResource(R.drawable.list_item_blue_box);
            tvDate.setText( reformatDate(reviewDateFormat, shortDateFormat, verse.getReview().getDate()) );

        } else {
            // Otherwise yellow memorized, dated by the memorize entry instead of the review.
            tvStatus.setText(R.string.string_memorized_status);
            tvStatus.setBackgroundResource(R.drawable.list_item_yellow_box);
            tvDate.setText( reformatDate(reviewDateFormat, shortDateFormat, verse.getMemorize().getDate()) );
        }

        // a said-to-friend date later than the review date takes precedence
        if (verse.getSaidTofriend() != null &&  isDateBefore(verse.getReview().getDate(), verse.getSaidTofriend().getDate())) {
            // Example: a review on the 10th and a said-to-friend on the 12th of the same month
            // give that 12th as the date and a yellow badge; equal dates or an unparsable string
            // keep the choice made above.
            tvDate.setText( reformatDate(reviewDateFormat, shortDateFormat, verse.getSaidTofriend().getDate()) );
            tvStatus.setText(R.string.string_memorized_status);
            tvStatus.setBackgroundResource(R.drawable.list_item_yellow_box);
        }



        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
