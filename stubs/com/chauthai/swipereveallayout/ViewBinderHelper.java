package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the swipe-reveal-layout library's ViewBinderHelper, which no registry here serves:
 * keeps each id's open or closed state, so a row bound again shows its item as it was left.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();

    /**
     * Lacks the library's openOnlyOne and lockSwipe options.
     */
    public void bind(SwipeRevealLayout layout, final String id) {
        layout.setOnStateChangeListener(new SwipeRevealLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean opened) {
                openStates.put(id, opened);
            }
        });
        layout.setOpened(Boolean.TRUE.equals(openStates.get(id)));
    }
}
