/*
 * EventBus payload carrying an OTP; LoginFragment submits otpCode only when isError is false.
 */
package app.login

class OtpSmsEvent(
    val isError: Boolean,
    val otpCode: String,
)
