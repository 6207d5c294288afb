package com.quarilor.model

import com.quarilor.api.exceptions.TokenRequiredException

/**
 * A container of data, which is aware of possible request rejections due to a required two-factor
 * authentication.
 */
sealed class TwoFactorAwareData<DataType> {

    /**
     * Holds the result of a request that was not rejected for a missing token.
     */
    class AuthenticatedData<DataType>(val data: DataType): TwoFactorAwareData<DataType>()

    /**
     * Carries the token-required rejection so callers can prompt for two-factor authentication
     * instead of receiving data.
     */
    class ErrorData<DataType>(val exception: TokenRequiredException): TwoFactorAwareData<DataType>()
}
