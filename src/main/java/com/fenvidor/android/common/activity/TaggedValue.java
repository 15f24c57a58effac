/*
 * Pairs a value with either a numeric index or a name; index -1 marks the named form.
 */
package com.fenvidor.android.common.activity;

final class TaggedValue {
 int index;
 String name;
 Object value;

 public TaggedValue(int index, Object value) {
  this.index = index;
  this.name = null;
  this.value = value;
 }

 public TaggedValue(String name, Object value) {
  this.index = -1;
  this.name = name;
  this.value = value;
 }
}
