package com.tf.show.doc;

import java.io.Serializable;

/** A named custom show: the ids of the slides it runs through, in order. */
public class CustomShow implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public Integer[] slideIds;

	public CustomShow(String name, Integer[] slideIds) {
		this.name = name;
		this.slideIds = slideIds;
	}
}
