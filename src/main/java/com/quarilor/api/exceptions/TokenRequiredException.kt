/*
 * IOException thrown by TokenInterceptor when the API reports result Token_Authentication.
 */
package com.quarilor.api.exceptions

import java.io.IOException

class TokenRequiredException(message: String = "Token required.") : IOException(message)
