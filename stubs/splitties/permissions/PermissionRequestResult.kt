// Stand-in for Splitties' permissions module (not on Maven Central): the outcome of a runtime
// permission request.
package splitties.permissions

sealed class PermissionRequestResult {
    object Granted : PermissionRequestResult()

    sealed class Denied : PermissionRequestResult() {
        /** Refused this time; the system may ask again. */
        object JustAsked : Denied()

        /** Refused for good ("don't ask again"): only the app's settings page can grant it now. */
        object DoNotAskAgain : Denied()
    }
}
