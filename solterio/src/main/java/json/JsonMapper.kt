package json

import com.google.gson.Gson
import java.lang.reflect.Type

/** Gson for the release's Java files. */
class JsonMapper {
    private val gson = Gson()
    fun fromJson(json: String, type: Type): Any? = gson.fromJson(json, type)
}
