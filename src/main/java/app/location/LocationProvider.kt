/*
 * Declares a single no-argument call, getLocation, that returns nothing.
 */
package app.location

interface LocationProvider {
    fun getLocation()
}
