/*
 * Orders directory entries by name length first. On equal length, "_VBA_PROJECT" sorts after the
 * others, names starting with "__" sort after plain names, and the rest compare ignoring case.
 */
package com.tf.fastole2;

import java.util.Comparator;

final class DirectoryComparator implements Comparator {
   
   @Override
   public final boolean equals(Object other) {
      // Equal only to the same comparator instance.
      return this == other;
   }

   @Override
   public final int compare(Object one, Object other) {
      DirectoryEntry l = (DirectoryEntry)one;
      DirectoryEntry r = (DirectoryEntry)other;

      String leftName = l.name;
      String rightName = r.name;
      // Shorter names come first, so "ab" precedes "abc" before any text is compared.
      int compared = leftName.length() - rightName.length();
      if (0 == compared) {
    	  if (0 != leftName.compareTo("_VBA_PROJECT")) {
	    	  if (0 == rightName.compareTo("_VBA_PROJECT")) {
	    		  compared = -1;
	    	  } else if (leftName.startsWith("__") && rightName.startsWith("__")){
	    		  compared = leftName.compareToIgnoreCase(rightName);
	    	  } else if (leftName.startsWith("__")) {
	    		  compared = 1;
	    	  } else if (rightName.startsWith("__")) {
	    		  compared = -1;
	    	  } else {
	    		  compared = leftName.compareToIgnoreCase(rightName);
	    	  }
    	  } else {
	          compared = 1;
    	  }
      }
      return compared;
   }
}
