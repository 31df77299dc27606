/*
 * Wraps an array, treating null as empty, and returns String.valueOf of an item, or an empty
 * string for an index out of range.
 */
package com.caltavik.SpeedyRouter.view.pickerview.wheel.adapter;

/** The items of a PickerView. */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : "";
    }
}
