/*
 * Holds one job listing, with nullable fields defaulting to placeholder text or zero.
 */
package kz.lorvenia.tengrinewskotlin.data.model

/**
 * Only id is required; passing null explicitly still overrides a default.
 */
data class JobModel(
    val city: String? = "-",
    val created_at: String? = "",
    val description: String? = "-",
    val email: String? = "",
    val employment_type: String? = "",
    val experience: String? = "",
    val html: String? = "",
    val id: Int,
    val sort: Int? = 0,
    val status: Int? = 0,
    val title: String? = "",
    val updated_at: String? = "",
    val user_id: Int? = 0,
    val whatsapp: String? = ""
)
