/*
 * Extends IOException; thrown when the token is empty or refresh returns 401.
 */
package com.quarilor.api.exceptions

import java.io.IOException

class LoggedOutException(message: String = "The token has been revoked.") : IOException(message)
