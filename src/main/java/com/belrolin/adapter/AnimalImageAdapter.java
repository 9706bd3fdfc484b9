/*
 * Shows a list of animal pictures in a RecyclerView, where each list entry is an index into a
 * fixed table of drawables rather than a resource id. onCreateViewHolder inflates a row holding
 * one ImageView, and onBindViewHolder turns the entry at the holder's position into a drawable
 * through that table.
 */
package com.belrolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;

import java.util.ArrayList;

public class AnimalImageAdapter extends RecyclerView.Adapter<AnimalImageAdapter.AnimalViewHolder> {
    private ArrayList<Integer> animalImages = new ArrayList<>();
    /**
     * The order of this table fixes what each index means: 13 entries, so values in animalImages
     * must lie in 0 to 12, and an entry of 2, for example, shows camels.
     */
    private Integer[] animalDrawables = {R.drawable.bears, R.drawable.elephants, R.drawable.camels, R.drawable.zebras,
    R.drawable.monkeys, R.drawable.tigers, R.drawable.goats, R.drawable.pigs, R.drawable.cows,
    R.drawable.owls, R.drawable.lions, R.drawable.horses, R.drawable.noah_family
    };

    public AnimalImageAdapter(ArrayList<Integer> animalImages)
    {
        // Keeps the caller's list object itself, so later changes to it appear once the
        // RecyclerView is told to rebind.
        this.animalImages = animalImages;
    }

    @Override
    public AnimalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new AnimalViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(AnimalViewHolder animalViewHolder, int position)
    {
            // Reads the holder's current adapter position instead of the position argument, then
            // maps the stored index to a drawable.
            int pos = animalViewHolder.getAdapterPosition();
            Integer animalIndex = animalImages.get(pos);
            animalViewHolder.imageView.setImageResource(animalDrawables[animalIndex]);
    }

    @Override
    public int getItemCount()
    {
        return animalImages.size();
    }

    public class AnimalViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public AnimalViewHolder(View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivAnimal);
        }

    }
}
