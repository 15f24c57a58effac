package com.fenvidor.android.common.widget;

/**
 * Per-index item state: a selected flag or an attached object, an enabled flag and a visibility
 * value. The Boolean getters return boxed values, and unboxing a null result throws.
 */
public interface ItemStateProvider {

    /**
     * @param index
     * @param isFocus
     */
    public void setSelected(int index, boolean isFocus);

    /**
     * @param index
     * @param data
     */
    public void setSelected(int index, Object data);

    /**
     * @param index
     * @return Return object when it is set with {@link #setSelected(int, Object)}
     */
    public Object getSelected(int index);

    /**
     * @param position
     * @return Return boolean value when it is set with {@link #setSelected(int, boolean)}
     */
    public Boolean isSelected(int position);

    /**
     * @param position
     * @param isEnable
     */
    public void setEnabled(int position, boolean isEnable);

    /**
     * @param position
     * @return Return boolean value when it is set with {@link #setEnabled(int, boolean)}
     */
    public Boolean isEnabled(int position);

    /**
     * @param position
     * @param visibility
     */
    public void setItemVisibility(int position, int visibility);

    /**
     * @param position
     * @return Return visibility flag when it is set with {@link #setItemVisibility(int, int)}
     */
    public int getItemVisibility(int position);
}
