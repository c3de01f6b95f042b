/*
 * Keeps the current connection state in a flow and turns a connection description into an
 * authenticated token, restores a saved connection, and refreshes tokens. connect works by
 * connection type: a token connection passes through, a signature connection first stores its
 * telemetry key and kid, and a credentials connection logs in through an API built for its base
 * URL and becomes a token connection. Except in restore, which writes the flow directly, state
 * changes go through updateState, which saves or clears the stored connection before publishing.
 * The companion holds counters shared by every instance and a string decoder that looks up helper
 * methods by reflection.
 */
package io.unico.internal

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ExpandableListView
import io.unico.liveness.sdk.network.OzConnection
import io.unico.liveness.sdk.network.Type
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException
import java.lang.reflect.Method

/**
 * connectionRelease is the key under which the connection is saved to and loaded from
 * connectionStore, tokenStore builds the AuthApi for a connection, and onStatus receives error
 * stack traces.
 */
class SessionManager(
    private val connectionRelease: ConnectionKey,
    private val connectionStore: ConnectionStore,
    private val tokenStore: ApiFactory,
    private val onStatus: EventLogger,
) {

    /**
     * Starts as Loading and stays there until connect, restore or refresh publishes another state.
     */
    private val state = MutableStateFlow<ConnectionState>(ConnectionState.Loading)

    /**
     * Exposes the same flow read-only; each read also advances the companion counters, e.g. with
     * stateIndex 0 the counter is 89 and stateIndex becomes (89 + 13) % 128 = 102.
     */
    val states: StateFlow<ConnectionState>
        get() {
            val counter = (stateIndex + 89) % 128
            stateCounter = counter
            val flow = state
            stateIndex = (counter + 13) % 128
            return flow
        }

    // Resolves the given connection into a usable token, logging in first when credentials are given.
    suspend fun connect(connection: OzConnection?): AuthToken? {
        // A null connection clears the stored connection, publishes Disconnected and yields no
        // token.
        if (connection == null) {
            updateState(ConnectionState.Disconnected)
            return null
        }
        val active: OzConnection = when (connection.type) {
            // A token connection is published unchanged.
            Type.TOKEN -> connection
            Type.SIGNATURE -> {
                // For a signature connection, the telemetry key and kid are written to
                // connectionStore only when present; the connection object itself is published
                // unchanged.
                val telemetryKey = connection.telemetryKey
                if (telemetryKey != null) {
                    val counter = stateIndex + 109
                    stateCounter = counter % 128
                    if (counter % 2 == 0) {
                        ConnectionStore.setTelemetryKey(
                            arrayOf<Any?>(connectionStore, telemetryKey), 1844553178, -1844553178,
                            System.identityHashCode(connectionStore)
                        )
                        throw NullPointerException()
                    }
                    ConnectionStore.setTelemetryKey(
                        arrayOf<Any?>(connectionStore, telemetryKey), 1844553178, -1844553178,
                        System.identityHashCode(connectionStore)
                    )
                }
                val telemetryKid = connection.telemetryKid
                if (telemetryKid != null) {
                    val counter = stateCounter + 37
                    stateIndex = counter % 128
                    if (counter % 2 != 0) {
                        connectionStore.setTelemetryKid(telemetryKid)
                        throw NullPointerException()
                    }
                    connectionStore.setTelemetryKid(telemetryKid)
                }
                connection
            }
            Type.CREDENTIALS -> {
                // runCatching holds any login failure so it can be logged and the state reset
                // before the error is rethrown.
                val result = runCatching {
                    // Loading is published before the network call so observers see the login in
                    // progress.
                    updateState(ConnectionState.Loading)
                    val api = createApi(connection)
                    val response = api.login(
                        LoginRequest(LoginRequest.Credentials(connection.username, connection.password))
                    )
                    val token = response.token
                    val userId = response.userId
                    // The new connection keeps the base URL, username and SSL pins, takes userId
                    // and token from the server response, and is typed TOKEN; the password is not
                    // passed to it.
                    OzConnection(
                        connection.baseUrl, Type.TOKEN, connection.username, userId, token,
                        sslPins = connection.sslPins
                    )
                }
                // On failure the stack trace is logged and Disconnected clears the store, then
                // getOrThrow rethrows the original error to the caller.
                result.exceptionOrNull()?.let { error ->
                    onStatus.log(error.stackTraceToString())
                    updateState(ConnectionState.Disconnected)
                }
                result.getOrThrow()
            }
        }
        // The resulting connection is saved under connectionRelease and published; the returned
        // token comes from it and can be null for a token connection that carries none.
        updateState(ConnectionState.Connected(active))
        val token = active.token
        stateIndex = (stateCounter + 37) % 128
        return token
    }

    /**
     * Loads the saved connection and publishes it without saving again. A signature connection is
     * published as Connected even without a token; any other type needs a non-null token,
     * otherwise the state becomes Disconnected.
     */
    fun restore() {
        val stored = connectionStore.load(connectionRelease)
        val flow = state
        var token: AuthToken? = null
        val type: Type?
        if (stored != null) {
            val counter = stateCounter + 87
            stateIndex = counter % 128
            if (counter % 2 != 0) {
                stored.type
                throw NullPointerException()
            }
            type = stored.type
        } else {
            type = null
        }
        if (type != Type.SIGNATURE) {
            var index = stateIndex
            stateCounter = (index + 37) % 128
            if (stored != null) {
                index += 27
                stateCounter = index % 128
                token = stored.token
            }
            if (token == null) {
                flow.value = ConnectionState.Disconnected
                return
            }
        }
        // Reached only for a stored signature connection or when a stored token exists, so stored
        // is non-null here.
        val connected = ConnectionState.Connected(stored)
        stateCounter = (stateIndex + 71) % 128
        flow.value = connected
    }

    /**
     * Returns the connection inside a Connected state, and null while the state is Loading or
     * Disconnected.
     */
    val connection: OzConnection?
        get() {
            val value = states.value
            val connected: ConnectionState.Connected?
            if (value is ConnectionState.Connected) {
                connected = value
                stateCounter = (stateIndex + 73) % 128
            } else {
                connected = null
            }
            if (connected != null) {
                stateIndex = (stateCounter + 25) % 128
                return connected.connection
            }
            return null
        }

    // Exchanges the stored refresh token for a new token and saves it with the connection.
    @Throws(HttpException::class)
    suspend fun refresh(): AuthToken? {
        // Both the connection and the token below are read from the current state, so refresh
        // needs a prior successful connect or restore.
        stateIndex = (stateCounter + 29) % 128
        val result = runCatching {
            val current = connection
            // The static form reads this manager's connection again and returns its token.
            val token = getConnectionToken(
                arrayOf<Any?>(this), 738600985, -738600985, System.identityHashCode(this)
            ) as AuthToken?
            val refreshToken: String?
            if (token != null) {
                refreshToken = token.refreshToken
            } else {
                stateIndex = (stateCounter + 29) % 128
                refreshToken = null
            }
            // The refresh call is made only when a connection, its token and a refresh token all
            // exist; it sends the current access token with the refresh token, and the new token
            // replaces the old one in a copy of the connection, which is saved and published.
            if (current != null && token != null && refreshToken != null) {
                val counter = stateIndex + 67
                stateCounter = counter % 128
                if (counter % 2 != 0) {
                    val api = createApi(current)
                    val response = api.refresh(token.accessToken, RefreshRequest(refreshToken))
                    val refreshed = response.token
                    updateState(ConnectionState.Connected(current.copy(token = refreshed)))
                    return@runCatching refreshed
                }
            }
            // Every other path ends in an IllegalArgumentException whose message is produced by
            // decodeString; runCatching catches it like any other failure.
            val offset = TextUtils.indexOf("", '0', 0) + 1
            val out = arrayOfNulls<Any>(1)
            decodeString("", offset, out)
            throw IllegalArgumentException((out[0] as String).intern().toString())
        }
        // As in connect, the error is logged, Disconnected clears the store, and the original
        // exception is rethrown; @Throws declares HttpException to Java callers.
        result.exceptionOrNull()?.let { error ->
            onStatus.log(error.stackTraceToString())
            updateState(ConnectionState.Disconnected)
        }
        return result.getOrThrow()
    }

    /**
     * Builds an AuthApi for the connection's base URL and SSL pins, with onStatus passed as its
     * logger.
     */
    private fun createApi(connection: OzConnection): AuthApi {
        stateIndex = (stateCounter + 79) % 128
        val api = tokenStore.create(connection.baseUrl, onStatus, connection.sslPins)
        val counter = stateCounter + 5
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            @Suppress("UNUSED_VARIABLE", "DIVISION_BY_ZERO")
            val quotient = 92 / 0
        }
        return api
    }

    /**
     * Connected saves its connection under connectionRelease, Disconnected saves null and then
     * clears the store, and Loading leaves storage untouched. The store is written before
     * state.value, so a collector reacting to the new state already finds the store matching it.
     */
    private fun updateState(nextState: ConnectionState) {
        when (nextState) {
            is ConnectionState.Connected -> {
                val counter = stateCounter + 55
                stateIndex = counter % 128
                if (counter % 2 != 0) {
                    connectionStore.save(connectionRelease, nextState.connection)
                    throw NullPointerException()
                }
                connectionStore.save(connectionRelease, nextState.connection)
                stateCounter = (stateIndex + 95) % 128
            }
            ConnectionState.Disconnected -> {
                connectionStore.save(connectionRelease, null)
                connectionStore.clear()
            }
            ConnectionState.Loading -> Unit
        }
        state.value = nextState
    }


    /**
     * Passes this to the static form, which reads only args[0]; the three Int arguments are not
     * used by it.
     */
    fun getConnectionToken(): AuthToken? = getConnectionToken(arrayOf<Any?>(this), 738600985, -738600985, System.identityHashCode(this)) as AuthToken?

    companion object {

        // Read by decodeName; initTables sets it to an empty array before any decoding.
        private var nameTable: ByteArray? = null

        private var nameTableSeed = 0

        // decodeCounterA and decodeCounterB are written only by decodeString.
        private var decodeCounterA = 0

        private var decodeCounterB = 1

        // stateIndex and stateCounter are plain static fields, so every SessionManager instance
        // advances the same pair, always modulo 128.
        private var stateIndex = 0

        private var stateCounter = 1

        // Combined with a constant by XOR before DecodeState.decode, and passed unchanged to each
        // per-character reflected call.
        private var cipherKey = -2206147859083511665L

        init {
            // Runs when the companion is first loaded, so nameTable is set before decodeName can
            // read it.
            initTables()
        }

        // Decodes an encoded string literal and stores the result in out[0].
        private fun decodeString(encoded: String?, offset: Int, out: Array<Any?>) {
            decodeCounterB = (decodeCounterA + 17) % 128
            val chars: CharArray?
            if (encoded != null) {
                chars = encoded.toCharArray()
                decodeCounterB = (decodeCounterA + 75) % 128
            } else {
                chars = null
            }
            val decodeState = DecodeState()
            val decoded = DecodeState.decode(cipherKey xor 0xdff4b0cc387bae73uL.toLong(), chars, offset)
            decodeState.index = 4
            while (true) {
                val current = decodeState.index
                // The body never writes decodeState.index; only the second reflected call, which
                // receives decodeState, can advance it.
                if (current >= decoded.size) {
                    break
                }
                decodeCounterB = (decodeCounterA + 59) % 128
                val position = current - 4
                decodeState.position = position
                // The header char used repeats every four positions, e.g. current 5 uses
                // decoded[1] and current 8 uses decoded[0].
                val mixed = (decoded[current].code xor decoded[current % 4].code).toLong()
                val step = position.toLong()
                val key = cipherKey
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = step
                    args[0] = mixed
                    // A cached Method is reused; on a miss MethodCache.load resolves it from the
                    // given parameters and a name built by decodeName.
                    var method = MethodCache.find(-1002129790)
                    if (method == null) {
                        val c = TextUtils.indexOf("", "", 0, 0).toChar()
                        val nameLength = 52 - TextUtils.indexOf("", '0', 0)
                        val nameOffset = Color.alpha(0) + 1737
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = decodeName(b.toShort(), b1.toInt(), b1.toShort())
                        val longType = java.lang.Long.TYPE
                        method = MethodCache.load(
                            c, nameLength, nameOffset, 1900102106, false, name,
                            arrayOf<Class<*>>(longType, longType, longType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so the cause is
                    // rethrown to surface the original error.
                    throw e.cause ?: e
                }
                decoded[current] = charValue
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = decodeState
                    args[0] = decodeState
                    var method = MethodCache.find(-468106346)
                    if (method == null) {
                        val c = (ExpandableListView.getPackedPositionChild(0L) + 36101).toChar()
                        val nameLength = (android.os.Process.myTid() shr 22) + 36
                        val nameOffset = (KeyEvent.getMaxKeyCode() shr 16) + 2616
                        val b: Byte = 0
                        val b1 = (b + 1).toByte()
                        method = MethodCache.load(
                            c, nameLength, nameOffset, 1360835790, false,
                            decodeName(b.toShort(), b1.toInt(), (b1 - 1).toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four header chars, so the output length is decoded.size - 4.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        @JvmStatic
        fun getConnectionToken(
            args: Array<Any?>,
            key: Int,
            check: Int,
            hash: Int
        ): Any? {
            // Only args[0] is read, and it must be a SessionManager or the cast throws
            // ClassCastException.
            val manager = args[0] as SessionManager
            stateIndex = (stateCounter + 85) % 128
            val stored = manager.connection
            if (stored != null) {
                return stored.token
            } else {
                stateCounter = (stateIndex + 15) % 128
                return null
            }

        }

        // Writes length = size * 2 + 1 bytes, starting from seed + 66 and subtracting one
        // nameTable byte for each further byte. With size 0, as in both calls above, only one byte
        // is written and the table is never indexed.
        private fun decodeName(start: Short, seed: Int, size: Short): String {
            var index = start * 3 + 4
            var value = seed + 66
            val table = nameTable
            val length = size * 2 + 1
            val bytes = ByteArray(length)
            var position = 0
            // nameTable is non-null after initTables, so this adjustment only applies if it was
            // never initialised.
            if (table == null) {
                index++
                value = -value + length
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // The String(byte[], hibyte) constructor maps each byte to a char whose high
                    // byte is 0.
                    return java.lang.String(bytes, 0).toString()
                }
                val b = table!![index]
                index++
                value = -b + value
                position = next
            }
        }

        @JvmStatic
        fun initTables() {
            nameTable = byteArrayOf()
            nameTableSeed = 240
        }
    }


}
