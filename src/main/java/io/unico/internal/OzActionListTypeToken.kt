package io.unico.internal

import com.google.gson.reflect.TypeToken

internal class OzActionListTypeToken : TypeToken<List<OzActionCompanion>>() {

}
