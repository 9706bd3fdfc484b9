package com.belrolin.spec;

/**
 * tablet spec interface
 */
public interface TabletSpec {
    /**
     * minimum screen size of tablet
     */
    Double TABLET_SIZE_INCHES = 6.5;
}
