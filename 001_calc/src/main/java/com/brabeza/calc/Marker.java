/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.brabeza.calc;

public interface Marker
{
}
