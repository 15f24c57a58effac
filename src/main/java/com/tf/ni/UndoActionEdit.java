package com.tf.ni;

/**
 * One undoable action of a native document, as listed by the engine.
 */
public class UndoActionEdit {
}
