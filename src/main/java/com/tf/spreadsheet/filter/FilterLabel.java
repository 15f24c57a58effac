package com.tf.spreadsheet.filter;

/*
 * Class to handle labels for import process.
 * */
public final class FilterLabel {

    private String text;
    private LabelSource label;

    /**
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
        String str = text;

        if (label != null)
        {
            // A set label takes precedence over the plain text.
            str = ((LabelSource) label).getValue();
        }

        // Null when neither text nor label is set.
        return str;
    }
}
