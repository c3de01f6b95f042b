/*
 * Stores at most one UserInfo as Gson JSON under a single preferences key and mirrors it in a
 * StateFlow. The constructor loads any saved record into the flow. insert and deleteAll update
 * both the preferences and the flow, while getFirst rereads the preferences directly.
 */
package delivery.borabora.data.db

import android.content.SharedPreferences
import com.google.gson.Gson
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.data.source.local.user.UserDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class UserPrefsDao(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : UserDao {
    companion object {
        private const val USER_KEY = "user_info"
    }
    
    private val userFlow = MutableStateFlow<UserInfo?>(null)

    init {
        // Load initial user data
        sharedPreferences.getString(USER_KEY, null)?.let { userJson ->
            try {
                userFlow.value = gson.fromJson(userJson, UserInfo::class.java)
            } catch (e: Exception) {
                // Unparseable JSON is removed so that later reads start empty.
                sharedPreferences.edit().remove(USER_KEY).apply()
            }
        }
    }

    override suspend fun insert(vararg model: UserInfo) {
        if (model.isNotEmpty()) {
            // Only the first element is kept and the rest are ignored; an empty array changes
            // nothing.
            val userJson = gson.toJson(model[0])
            sharedPreferences.edit().putString(USER_KEY, userJson).apply()
            userFlow.value = model[0]
        }
    }

    override suspend fun getFirst(): UserInfo? {
        return sharedPreferences.getString(USER_KEY, null)?.let { userJson ->
            try {
                // A parse failure yields null here without removing the stored value.
                gson.fromJson(userJson, UserInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    override val firstFlow: Flow<UserInfo?>
        get() = userFlow

    override val db: Databases.User
        get() = Databases.User

    override suspend fun deleteAll() {
        sharedPreferences.edit().remove(USER_KEY).apply()
        userFlow.value = null
    }
}
