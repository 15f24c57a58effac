package com.tf.show.doc.text;

public final class Direction {
    /**
     * Forward direction.
     */
	public static final Direction FORWARD = new Direction(
            "Forward");

    /**
     * Backward direction.
     */
    public static final Direction BACKWARD = new Direction(
            "Backward");

    /**
     * Toward the top.
     */
    public static final Direction TOP = new Direction("Top");

    /**
     * Toward the bottom.
     */
    public static final Direction DOWN = new Direction(
            "Down");
    
    private String label;

    /**
     * The constructor is private, so the four constants are the only instances and can be compared
     * with ==.
     */
    private Direction(String label) {
        this.label = label;
    }

    /**
     * Provides a human-readable form 
     */
    @Override
    public final String toString() {
        return label;
    }
}
