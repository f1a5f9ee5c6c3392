/*
 * Holds one tag record as an immutable value, with integer is_event, is_minister and is_person
 * fields, meta text and minister details.
 */
package kz.lorvenia.tengrinewskotlin.data.model

/**
 * Every property is required, and the Any-typed ones take a non-null value of any type; the
 * generated equals compares all fields.
 */
data class Tag(
    val bk_update_dt: String,
    val id: Int,
    val is_event: Int,
    val is_minister: Int,
    val is_person: Int,
    val keyword: String,
    val letter: String,
    val meta_description: String,
    val meta_name: String,
    val meta_title: String,
    val minister_date_of_birth: Any,
    val minister_job_start: Any,
    val minister_job_title: String,
    val minister_languages: String,
    val minister_marital_status: String,
    val minister_place_of_birth: String,
    val minister_type: Any,
    val photo: Any,
    val photo_alt: Any,
    val short_text: Any,
    val tag: String,
    val text: String,
    val user_id: Int
)
