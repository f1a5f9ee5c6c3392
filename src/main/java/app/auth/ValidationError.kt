package app.auth

/**
 * Form errors of the login screen, emitted on [AuthViewModel.errorChannel] by [validateForm].
 */
enum class ValidationError {
    ErrorEmptyName,
    ErrorEmptyPhone,
    ErrorInValidPhone
}
