/*
 * Shows saved persons in a RecyclerView whose rows can be swiped to reveal a delete action.
 * onBindViewHolder reads a person's name, translation type and points, registers the row's swipe
 * layout with a ViewBinderHelper under the name, and lets the holder set its text and click
 * listeners. Tapping delete removes the person from the list, notifies the removal and saves the
 * whole list through PaperStorage; tapping the row opens MyVersesActivity with the row index as an
 * extra. The list is kept by reference, so a delete also changes the list object the caller passed
 * in.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.belrolin.activity.MyVersesActivity;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends RecyclerView.Adapter {
    private List<PersonList> persons = new ArrayList<PersonList>();
    /**
     * Swipe state is kept per string passed to bind, here the person's name, so two persons with
     * the same name share one key.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private LayoutInflater inflater;
    private Activity activity;

    public PersonListAdapter(Activity activity, List<PersonList> personList) {
        this.activity = activity;
        persons = personList;
        inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_person, parent, false);
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PersonViewHolder personViewHolder = (PersonViewHolder) holder;

        // Guards against a null list or a stale position; if the check fails the holder keeps
        // whatever it showed before.
        if (persons != null && position >= 0 && position < persons.size()) {
            String name = persons.get(position).getPersonName();
            String translation = persons.get(position).getPersonTranslation();
            String translationType = persons.get(position).getPersonTranslationType();
            int points = persons.get(position).getPersonPoints();

            viewBinderHelper.bind(personViewHolder.swipeLayout, name);
            personViewHolder.bind(name, translation, translationType, points, position);
        }
    }

    @Override
    public int getItemCount() {
        if (persons == null) {
            return 0;
        }
        return persons.size();
    }


    public class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView translationText;
        private TextView pointsText;
        private View deleteLayout;
        private FrameLayout selectedFrame;
        private SwipeRevealLayout swipeLayout;

        public PersonViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            deleteLayout = view.findViewById(R.id.delete_layout);
            selectedFrame = view.findViewById(R.id.flPersonSelected);

            nameText = view.findViewById(R.id.tvName);
            translationText = view.findViewById(R.id.tvTranslation);
            pointsText = view.findViewById(R.id.tvPoints);
        }

        public void bind(String name, String translation, String translationType, int points, final int position) {

            // Listeners are replaced on every bind and read getAdapterPosition at click time, not
            // the bound position, so rows shifted by an earlier delete still act on the right
            // person.
            deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Removes from the list first, then notifies with the same position, which is
                    // still unchanged because RecyclerView has not yet processed the removal, and
                    // only then saves the shortened list.
                    persons.remove(getAdapterPosition());

                    notifyItemRemoved(getAdapterPosition());
                    PaperStorage.savePersonList(persons);
                }

            });

            selectedFrame.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, MyVersesActivity.class);
                    // Passes the row index, an index into this persons list, under the key
                    // INTENT_PERSON_POSITION.
                    intent.putExtra("INTENT_PERSON_POSITION", getAdapterPosition());
                    activity.startActivity(intent);
                }


            });

            nameText.setText(name);
            translationText.setText(translationType);
            // Concatenating with an empty string makes a CharSequence, so setText does not take
            // the int overload, which would treat the points as a string resource id.
            pointsText.setText("" + points);
        }
    }

    /**
     * persons may be null; getItemCount() then returns 0.
     */
    public void updateList(List<PersonList> persons) {
        // Replaces the list wholesale and redraws every row.
        this.persons = persons;
        notifyDataSetChanged();
    }



}
