/*
 * Empty interface; implementing it adds a type and no methods.
 */
package app.util;

public interface MarkerInterface {
}
