/*
 * Room DAO for the user_info table that stores UserInfo rows, reads back at most one row either
 * once or as an observable Flow, and clears the table.
 */
package delivery.borabora.data.source.local.user

import androidx.annotation.Size
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import delivery.borabora.data.db.Databases
import delivery.borabora.data.model.inbound.bff.UserInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

	val db: Databases.User get() = Databases.User

	@Insert
	suspend fun insert(@Size(min = 1) vararg model: UserInfo)

	/**
	 * Uses a LIMIT 1 select with no ORDER BY, so it returns null on an empty table and one
	 * unordered row when several exist.
	 */
	@Query(GeneralQueries.GetAll)
	suspend fun getFirst(): UserInfo?

	@get:Query(GeneralQueries.GetFirst)
	val firstFlow: Flow<UserInfo?>


	@Query(GeneralQueries.DeleteAll)
	suspend fun deleteAll()


	companion object{
		private const val TABLE_NAME = "user_info"

		private object GeneralQueries {
			const val GetAll = "SELECT * FROM $TABLE_NAME LIMIT 1"
			const val GetFirst = "SELECT * FROM $TABLE_NAME LIMIT 1"
			const val DeleteAll = "DELETE FROM $TABLE_NAME"
		}
	}
}
