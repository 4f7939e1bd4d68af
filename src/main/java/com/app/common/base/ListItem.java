package com.app.common.base;

/**
 * An entry of the list that BaseActivity2 hands to its subclasses.
 */
public class ListItem {
}
