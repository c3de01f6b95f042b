package delivery.borabora.data.db

interface Databases {
    object User {
        const val TABLE_NAME = "user"
        const val PRIMARY_KEY = "userId"

        const val id = PRIMARY_KEY
        const val token = "token"
        const val isOnline = "isOnline"
    }

    object Pedido {
        const val TABLE_NAME = "pedido"
        const val PRIMARY_KEY = "id"

        const val id = PRIMARY_KEY
        const val situacao = "situacao"
    }
}
