/*
 * Converts AES-CMAC and HMAC parameters and keys to and from their protobuf key-template and key
 * forms, builds MAC objects from keys, and carries out platform-channel calls for reporting,
 * privacy and tracking services. One class covers all of these, and the constructor's kind picks
 * the behaviour: each interface method switches on it and sends every unmatched kind to its last
 * branch, so a handler gives meaningful results only from the method whose case its kind selects.
 * The parse methods check the type URL, decode the proto and rebuild objects through builders, and
 * the serialize methods fill proto builders in the reverse direction. handleCall takes its
 * arguments by position from a list and answers the reply exactly once, with either a one-element
 * result list or an error list.
 */
package app.dispatch2

import app.keys.KeyManagerRegistry
import app.keys.KeyParser
import app.keys.KeySerializer
import app.keys.LegacyProtoKey
import app.keys.OutputPrefixUtil
import app.keys.ParametersParser
import app.keys.ParametersSerializer
import app.keys.PrimitiveConstructor
import app.keys.ProtoKeySerialization
import app.keys.ProtoParametersSerialization

import app.bridge.Reply
import app.builders.KeyBuilder
import app.channel.CallHandler
import app.consent.ConsentManager
import app.crypto.KeyParameters
import app.crypto.Mac
import app.crypto.SecretKeyAccess
import app.endpoint.SecretBytesUtil
import app.fips.FipsCompatibility
import app.flutter.ErrorReply
import app.macs.AesCmacVariants
import app.macs.HmacPrimitive
import app.macs.HmacProtoConverters
import app.macs.LegacyMacPrimitive
import app.playcore.InstanceFactory
import app.report.ActionPayload
import app.report.AgentBootstrap
import app.report.AgentFlags
import app.report.BeaconSender
import app.report.CustomEvents
import app.report.EventKey
import app.report.EventSources
import app.report.EventType
import app.report.FlutterEvent
import app.report.PrivacyOptions
import app.report.SessionKey
import app.report.VersionInfo
import app.rum.events.RumUtils
import app.session.SessionInfo
import app.privacy.PrivacyRules
import settings.Options
import app.subtle.KeyedMac
import app.tracking.ActionTracker

import app.proto.AesCmacKeyFormatProto
import app.proto.AesCmacKeyProto
import app.proto.AesCmacParamsProto
import app.proto.HashTypeProto
import app.proto.HmacKeyFormatProto
import app.proto.HmacKeyProto
import app.proto.HmacParamsProto
import app.proto.KeyMaterialTypeProto
import app.proto.KeyTemplateProto
import app.proto.OutputPrefixTypeProto

import android.location.Location
import android.os.Message
import android.support.v4.media.session.f_2
import android.util.Log

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite

import java.security.GeneralSecurityException

/**
 * One handler per [kind]: every interface method switches on it to pick its case.
 */
@Suppress("ReplaceGetOrSet")
class KeyMessageHandler(val kind: Int) : PrimitiveConstructor, CallHandler, ParametersSerializer,
    ParametersParser, KeySerializer, KeyParser {
    /**
     * The extra argument is discarded, so a handler built this way behaves exactly like one built
     * from kind alone.
     */
    constructor(kind: Int, extra: Any?) : this(kind)

    /**
     * Kind 22 decodes an AES-CMAC template and every other kind takes the HMAC branch. Both
     * branches throw IllegalArgumentException for a wrong type URL before any decoding, and wrap
     * proto decoding errors in GeneralSecurityException with the cause kept.
     */
    override fun parseParameters(serialization: ProtoParametersSerialization): KeyParameters = when (kind) {
        22 -> {
            val template = serialization.template
            // The type URL must match the full string exactly, so any difference in prefix or case
            // is rejected.
            if (template.getTypeUrl() != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: ${template.getTypeUrl()}")
            }
            val format: AesCmacKeyFormatProto
            try {
                // The template value holds the encoded format proto. Only parseFrom is inside the
                // try, so errors raised by the builders below propagate unwrapped.
                format = AesCmacKeyFormatProto.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry())
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesCmacParameters failed: ", e)
            }
            val builder = AesCmacParameters.builder()
            // A template carries no key material, so the key size comes from the format's declared
            // size and the tag size comes from its nested params.
            builder.setKeySizeBytes(format.getKeySize())
            builder.setTagSizeBytes(format.getParams().getTagSize())
            // The output prefix type becomes a variant through AesCmacVariants and is stored in
            // the builder's keyOrVariant slot.
            builder.keyOrVariant = AesCmacVariants.fromProto(template.getOutputPrefixType())
            builder.buildAesCmacParameters()
        }
        else -> {
            val template = serialization.template
            if (template.getTypeUrl() != "type.googleapis.com/google.crypto.tink.HmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseParameters: ${template.getTypeUrl()}")
            }
            val format: HmacKeyFormatProto
            try {
                format = HmacKeyFormatProto.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry())
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing HmacParameters failed: ", e)
            }
            // Only format version 0 is accepted. For example, version 1 fails with a message that
            // names 1.
            if (format.getVersion() != 0) throw GeneralSecurityException("Parsing HmacParameters failed: unknown Version ${format.getVersion()}")
            val builder = HmacParameters.builder()
            builder.keySizeBytes = format.getKeySize()
            builder.tagSizeBytes = format.getParams().getTagSize()
            val hash = format.getParams().getHash()
            // The converters return general values that are cast down here. A result of another
            // type throws a ClassCastException, which no catch in this branch handles.
            builder.hashType = HmacProtoConverters.HASH_TYPE.fromProto(hash) as HashType
            val outputPrefixType = template.getOutputPrefixType()
            builder.variant = HmacProtoConverters.VARIANT.fromProto(outputPrefixType) as HmacVariant
            builder.build()
        }
    }

    /**
     * Kind 21 serializes AES-CMAC parameters and every other kind serializes HMAC. The argument is
     * cast with no null check, so a null or a mismatched type throws instead of producing a
     * template.
     */
    override fun serializeParameters(parameters: KeyParameters?): ProtoParametersSerialization = when (kind) {
        21 -> {
            val aesParameters = parameters as AesCmacParameters
            // The result is a key template: a fixed type URL, the encoded format proto as its
            // value, and an output prefix type taken from the variant. The params proto is built
            // first because it is nested inside the format.
            val template = KeyTemplateProto.newBuilder()
            template.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey")
            val formatBuilder = AesCmacKeyFormatProto.newBuilder()
            val paramsBuilder = AesCmacParamsProto.newBuilder()
            val tagSize = aesParameters.tagSizeBytes
            // Every direct write through the builder's instance is preceded by a call to copyOnWrite(). Keep that
            // pairing for each field added here and in the blocks below.
            paramsBuilder.copyOnWrite()
            AesCmacParamsProto.setTagSize(paramsBuilder.instance as AesCmacParamsProto, tagSize)
            val protoParams = paramsBuilder.build() as AesCmacParamsProto
            formatBuilder.copyOnWrite()
            AesCmacKeyFormatProto.setParams(formatBuilder.instance as AesCmacKeyFormatProto, protoParams)
            formatBuilder.copyOnWrite()
            AesCmacKeyFormatProto.setKeySize(formatBuilder.instance as AesCmacKeyFormatProto, aesParameters.keySizeBytes)
            // The value is the format's byte encoding, which is the form parseParameters reads
            // back with parseFrom. A round trip through kind 21 and then kind 22 therefore returns
            // the same key size, tag size and variant.
            template.setValue((formatBuilder.build() as AesCmacKeyFormatProto).toByteString())
            template.setOutputPrefixType(AesCmacVariants.toProto(aesParameters.variant))
            ProtoParametersSerialization.create(template.build() as KeyTemplateProto)
        }
        else -> {
            val hmacParameters = parameters as HmacParameters
            val template = KeyTemplateProto.newBuilder()
            template.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey")
            val formatBuilder = HmacKeyFormatProto.newBuilder()
            val paramsBuilder = HmacParamsProto.newBuilder()
            val tagSize = hmacParameters.tagSizeBytes
            paramsBuilder.copyOnWrite()
            HmacParamsProto.setTagSize(paramsBuilder.instance as HmacParamsProto, tagSize)
            // HMAC params hold both the tag size and the hash, whereas the AES-CMAC params above
            // hold only the tag size.
            val hash = HmacProtoConverters.HASH_TYPE.toProto(hmacParameters.hashType) as HashTypeProto
            paramsBuilder.copyOnWrite()
            HmacParamsProto.setHash(paramsBuilder.instance as HmacParamsProto, hash)
            val protoParams = paramsBuilder.build() as HmacParamsProto
            formatBuilder.copyOnWrite()
            HmacKeyFormatProto.setParams(formatBuilder.instance as HmacKeyFormatProto, protoParams)
            formatBuilder.copyOnWrite()
            HmacKeyFormatProto.setKeySize(formatBuilder.instance as HmacKeyFormatProto, hmacParameters.keySizeBytes)
            template.setValue((formatBuilder.build() as HmacKeyFormatProto).toByteString())
            // The variant is converted to an output prefix type by the same converter that
            // parseParameters uses in reverse.
            template.setOutputPrefixType(HmacProtoConverters.VARIANT.toProto(hmacParameters.variant) as OutputPrefixTypeProto)
            ProtoParametersSerialization.create(template.build() as KeyTemplateProto)
        }
    }

    /**
     * Kind 24 parses an AES-CMAC key and every other kind parses HMAC. A type URL mismatch is
     * thrown before the try and stays an IllegalArgumentException. An IllegalArgumentException
     * raised inside the try becomes a GeneralSecurityException without its cause. The version
     * failure is not caught and passes through with its own message.
     */
    override fun parseKey(serialization: ProtoKeySerialization): f_2 = when (kind) {
        24 -> {
            // The access token lets SecretBytesUtil copy the raw key material.
            val access = SecretKeyAccess.INSTANCE
            if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey")
            }
            try {
                val protoKey = AesCmacKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                if (protoKey.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                val paramsBuilder = AesCmacParameters.builder()
                // The key size comes from the actual length of the key bytes. For example, a
                // 32-byte key value gives keySizeBytes 32, so the parameter checks apply to the
                // real key length.
                paramsBuilder.setKeySizeBytes(protoKey.getKeyValue().size())
                paramsBuilder.setTagSizeBytes(protoKey.getParams().getTagSize())
                // The variant comes from the serialization's output prefix type, not from the key
                // proto.
                paramsBuilder.keyOrVariant = AesCmacVariants.fromProto(serialization.outputPrefixType)
                val parameters = paramsBuilder.buildAesCmacParameters()
                // Both shared slots are cleared first. Then the parameters are set, keyOrVariant
                // receives the copied secret bytes, and idRequirement is taken from the
                // serialization. buildAesCmacKey reads the builder in this filled state.
                val keyBuilder = KeyBuilder(16)
                keyBuilder.keyOrVariant = null
                keyBuilder.idRequirement = null
                keyBuilder.parameters = parameters
                // The key bytes are copied out of the proto into a new secret-bytes holder, which
                // requires the access token.
                keyBuilder.keyOrVariant = SecretBytesUtil.copyFrom(protoKey.getKeyValue().toByteArray(), access)
                keyBuilder.idRequirement = serialization.idRequirement
                keyBuilder.buildAesCmacKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesCmacKey failed")
            } catch (e: IllegalArgumentException) {
                throw GeneralSecurityException("Parsing AesCmacKey failed")
            }
        }
        else -> {
            val access = SecretKeyAccess.INSTANCE
            if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
            }
            try {
                val protoKey = HmacKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                if (protoKey.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
                val paramsBuilder = HmacParameters.builder()
                paramsBuilder.keySizeBytes = protoKey.getKeyValue().size()
                paramsBuilder.tagSizeBytes = protoKey.getParams().getTagSize()
                paramsBuilder.hashType = HmacProtoConverters.HASH_TYPE.fromProto(protoKey.getParams().getHash()) as HashType
                paramsBuilder.variant = HmacProtoConverters.VARIANT.fromProto(serialization.outputPrefixType) as HmacVariant
                val parameters = paramsBuilder.build()
                // This follows the same clear-then-fill sequence as the AES-CMAC branch but
                // finishes with buildHmacKey and HMAC parameters.
                val keyBuilder = KeyBuilder(18)
                keyBuilder.keyOrVariant = null
                keyBuilder.idRequirement = null
                keyBuilder.parameters = parameters
                keyBuilder.keyOrVariant = SecretBytesUtil.copyFrom(protoKey.getKeyValue().toByteArray(), access)
                keyBuilder.idRequirement = serialization.idRequirement
                keyBuilder.buildHmacKey()
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing HmacKey failed")
            } catch (e: IllegalArgumentException) {
                throw GeneralSecurityException("Parsing HmacKey failed")
            }
        }
    }

    /**
     * Kind 23 serializes an AES-CMAC key and every other kind serializes HMAC. The result wraps a
     * key proto (params plus raw key bytes) with a fixed type URL, SYMMETRIC material type, the
     * prefix type derived from the variant, and the key's idRequirement. The proto's version is
     * never set, so it keeps the field's default.
     */
    override fun serializeKey(key: f_2?): ProtoKeySerialization = when (kind) {
        23 -> {
            val access = SecretKeyAccess.INSTANCE
            val aesKey = key as AesCmacKey
            val keyBuilder = AesCmacKeyProto.newBuilder()
            val parameters = aesKey.parameters
            val paramsBuilder = AesCmacParamsProto.newBuilder()
            val tagSize = parameters.tagSizeBytes
            paramsBuilder.copyOnWrite()
            AesCmacParamsProto.setTagSize(paramsBuilder.instance as AesCmacParamsProto, tagSize)
            val protoParams = paramsBuilder.build() as AesCmacParamsProto
            keyBuilder.copyOnWrite()
            AesCmacKeyProto.setParams(keyBuilder.instance as AesCmacKeyProto, protoParams)
            // The secret is read out with the access token, and the whole array is then copied
            // (offset 0, full length). A 32-byte key therefore yields a 32-byte key value, and
            // parseKey derives the key size from that length.
            val keyBytes = aesKey.keyBytes.toByteArray(access)
            val keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.size)
            keyBuilder.copyOnWrite()
            AesCmacKeyProto.setKeyValue(keyBuilder.instance as AesCmacKeyProto, keyValue)
            // The encoded key proto becomes the serialization value, and the prefix type is
            // recomputed from the key's parameters.
            ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesCmacKey", (keyBuilder.build() as AesCmacKeyProto).toByteString(),
                KeyMaterialTypeProto.SYMMETRIC, AesCmacVariants.toProto(aesKey.parameters.variant), aesKey.idRequirement)
        }
        else -> {
            val access = SecretKeyAccess.INSTANCE
            val hmacKey = key as HmacKey
            val keyBuilder = HmacKeyProto.newBuilder()
            val parameters = hmacKey.parameters
            val paramsBuilder = HmacParamsProto.newBuilder()
            val tagSize = parameters.tagSizeBytes
            paramsBuilder.copyOnWrite()
            HmacParamsProto.setTagSize(paramsBuilder.instance as HmacParamsProto, tagSize)
            // The hash is converted before it is written, because the params proto stores the
            // proto enum.
            val hash = HmacProtoConverters.HASH_TYPE.toProto(parameters.hashType) as HashTypeProto
            paramsBuilder.copyOnWrite()
            HmacParamsProto.setHash(paramsBuilder.instance as HmacParamsProto, hash)
            val protoParams = paramsBuilder.build() as HmacParamsProto
            keyBuilder.copyOnWrite()
            HmacKeyProto.setParams(keyBuilder.instance as HmacKeyProto, protoParams)
            val keyBytes = hmacKey.keyBytes.toByteArray(access)
            val keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.size)
            keyBuilder.copyOnWrite()
            HmacKeyProto.setKeyValue(keyBuilder.instance as HmacKeyProto, keyValue)
            // The encoded key proto bytes become the serialization value.
            val value = (keyBuilder.build() as HmacKeyProto).toByteString()
            val materialType = KeyMaterialTypeProto.SYMMETRIC
            val variant = hmacKey.parameters.variant
            ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.HmacKey", value, materialType,
                HmacProtoConverters.VARIANT.toProto(variant) as OutputPrefixTypeProto, hmacKey.idRequirement)
        }
    }

    /**
     * Kinds 0, 1 and 2 build a MAC from a typed key. Every other kind treats the key as a legacy
     * proto key and resolves it through the global registry.
     */
    override fun createKey(key: f_2?): Any? = when (kind) {
        0 -> {
            val aesKey = key as AesCmacKey
            // Only 32-byte AES-CMAC keys are accepted. For example, a 16-byte key fails here
            // before any KeyedMac is created.
            if (aesKey.parameters.keySizeBytes != 32) throw GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes")
            KeyedMac(aesKey)
        }
        1 -> {
            val hmacKey = key as HmacKey
            // The primitive is constructed before the compatibility check. If the check fails, the
            // primitive is dropped and a GeneralSecurityException is thrown instead.
            val primitive = HmacPrimitive(hmacKey)
            if (!FipsCompatibility.isCompatible(2)) throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
            primitive
        }
        // Kind 2 wraps the HMAC key directly, without the compatibility check that kind 1
        // performs.
        2 -> KeyedMac(key as HmacKey)
        else -> {
            // The legacy key carries a raw serialization. It is validated, its Mac is looked up by
            // type URL, and the Mac is then paired with a prefix chosen from the prefix type's
            // ordinal.
            val legacyKey = key as LegacyProtoKey
            val serialization = legacyKey.serialization
            LegacyProtoKey.validate(serialization)
            val mac = KeyManagerRegistry.GLOBAL.getKeyManager(Mac::class.java, serialization.typeUrl)
                .getPrimitive(serialization.value) as Mac
            val ordinal = serialization.outputPrefixType.ordinal
            val current = legacyKey.serialization
            // Output prefix for the key's prefix type; unknown types are rejected.
            val prefix = when (ordinal) {
                // Ordinals 2 and 4 both use the legacy prefix built from idRequirement, and
                // ordinal 3 uses the empty prefix. Ordinal 0, or any ordinal above 4, is rejected.
                1 -> OutputPrefixUtil.tinkOutputPrefix(current.idRequirement).toByteArray()
                2 -> OutputPrefixUtil.legacyOutputPrefix(current.idRequirement).toByteArray()
                3 -> OutputPrefixUtil.EMPTY_PREFIX.toByteArray()
                4 -> OutputPrefixUtil.legacyOutputPrefix(current.idRequirement).toByteArray()
                else -> throw GeneralSecurityException("unknown output prefix type")
            }
            // The flag is true only for ordinal 2, so ordinals 2 and 4 share the same prefix bytes
            // but differ in this argument.
            LegacyMacPrimitive(mac, prefix, ordinal == 2)
        }
    }

    /**
     * Each case casts the message to a list and reads its arguments by position. Only failures
     * inside the try become an error reply built by ErrorReply.wrapError. Success replies with a
     * single-element list holding the result, or null when there is none.
     */
    override fun handleCall(message: Any?, reply: Reply): Unit {
        when (kind) {
            4 -> {
                var list = ArrayList<Any?>()
                // The cast and the index run before the try, so a message that is not a non-empty
                // list throws out of handleCall instead of producing an error reply.
                val platformArg = (message as ArrayList<*>)[0] as Long?
                try {
                    // The !! sits inside the try, so a null platform becomes an error reply. The
                    // flush runs only when the platform is accepted and the agent has started.
                    if (InstanceFactory.accepts(platformArg!!)) {
                        val tag = AgentBootstrap.TAG
                        if (AgentFlags.started.get()) {
                            BeaconSender.flush()
                        }
                    }
                    // A success reply is a list whose single element is null.
                    list.add(0, null)
                } catch (e: Throwable) {
                    // The error list replaces the result list entirely, so the reply never mixes a
                    // result with an error.
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            5 -> {
                var list = ArrayList<Any?>()
                val name = (message as ArrayList<*>)[0] as String?
                try {
                    // The name is forwarded as given, including null.
                    CustomEvents.report(name)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            6 -> {
                var list = ArrayList<Any?>()
                val errorArg = (message as ArrayList<*>)[0] as SessionKey?
                try {
                    // A null argument fails here and produces an error reply.
                    val errorInAction = errorArg!!
                    if (InstanceFactory.accepts(errorInAction.platform)) {
                        val name = errorInAction.name
                        // The value is narrowed to Int and then sent as the single event value.
                        // For example, a value of 404 becomes the array ["404"].
                        val code = errorInAction.value.toInt()
                        // Nothing is reported when the name is null. With a name, the event goes
                        // out only if the agent is running at both checks.
                        if (name == null) {
                            val tag = AgentBootstrap.TAG
                        } else if (AgentBootstrap.isRunning()) {
                            val session = SessionInfo.obtain(false)
                            val values = arrayOf(code.toString())
                            if (AgentBootstrap.isRunning()) {
                                // The event uses a session obtained with false and the default
                                // source label.
                                BeaconSender.reportEvent(name, 9, 0L, null, session, EventSources.DEFAULT_SOURCE.label, values)
                            }
                        }
                    }
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            7 -> {
                var list = ArrayList<Any?>()
                val eventType = (message as ArrayList<*>)[0] as EventType?
                try {
                    // The event type is passed through unchecked, including null.
                    RumUtils.trackEventType(eventType)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            8 -> {
                var list = ArrayList<Any?>()
                val eventKey = (message as ArrayList<*>)[0] as EventKey?
                try {
                    // The event key is passed through unchecked, including null.
                    RumUtils.trackEventKey(eventKey)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            9 -> {
                var list = ArrayList<Any?>()
                val payload = (message as ArrayList<*>)[0] as ActionPayload?
                try {
                    // The payload is passed through unchecked, including null.
                    ActionTracker.track(payload)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            10 -> {
                var list = ArrayList<Any?>()
                val eventArg = (message as ArrayList<*>)[0] as FlutterEvent?
                try {
                    // The event is only checked for null and is not used otherwise: null gives an
                    // error reply, and anything else gives a success reply.
                    eventArg!!
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            11 -> {
                var list = ArrayList<Any?>()
                try {
                    // The result payload is a VersionInfo holding a fixed version string.
                    val info = VersionInfo()
                    info.version = "3.29.3"
                    list.add(0, info)
                } catch (e: Throwable) {
                    // This error reply is built inline rather than with wrapError. It holds three
                    // strings: the exception text, the class's simple name, and the cause together
                    // with the stack trace.
                    list = ArrayList<Any?>(3)
                    list.add(e.toString())
                    list.add(e.javaClass.simpleName.toString())
                    list.add("Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}".toString())
                }
                reply.reply(list)
            }
            12 -> {
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // The arguments are latitude, longitude and platform, in that order.
                val latitudeArg = args[0] as Double?
                val longitudeArg = args[1] as Double?
                val platformArg = args[2] as Long?
                try {
                    // All three values must be non-null, or the call answers with an error reply.
                    val latitude: Double = latitudeArg!!
                    val longitude: Double = longitudeArg!!
                    if (InstanceFactory.accepts(platformArg!!)) {
                        // The Location gets an empty provider name, and only its coordinates are
                        // set.
                        val location = Location("")
                        location.latitude = latitude
                        location.longitude = longitude
                        val tag = AgentBootstrap.TAG
                        // Before the agent starts, the location is dropped, yet the caller still
                        // receives a success reply.
                        if (AgentFlags.started.get()) {
                            BeaconSender.setLocation(location)
                        }
                    }
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            13 -> {
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val options = args[0] as PrivacyOptions?
                val platformArg = args[1] as Long?
                try {
                    // Options and platform are passed through unchecked, including nulls.
                    ConsentManager.applyOptions(options, platformArg)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            14 -> {
                var list = ArrayList<Any?>()
                val platformArg = (message as ArrayList<*>)[0] as Long?
                try {
                    // The platform is only null-checked. Its value is not used afterwards.
                    platformArg!!
                    val tag = AgentBootstrap.TAG
                    // Before the agent starts, the default privacy rules supply the settings.
                    // After it starts, they come from the current session.
                    val settings: Options = if (!AgentFlags.started.get()) {
                        PrivacyRules.DEFAULT.settings
                    } else {
                        SessionInfo.current().privacy.settings
                    }
                    val crashReporting = settings.crashReportingOptedIn
                    // The level is sent as its enum ordinal. For example, the third constant
                    // becomes 2L, so the receiving side must use the same constant order.
                    val level = settings.dataCollectionLevel.ordinal.toLong()
                    val options = PrivacyOptions()
                    options.dataCollectionLevel = level
                    options.crashReportingOptedIn = crashReporting
                    list.add(0, options)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            15 -> {
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val userArg = args[0] as String?
                val platformArg = args[1] as Long?
                try {
                    // Both the platform and the user must be non-null.
                    val platform = platformArg!!
                    val user = userArg!!
                    // The user is identified only for an accepted platform while the agent is
                    // running, and only if the session's privacy allows IDENTIFY_USER.
                    if (InstanceFactory.accepts(platform) && AgentBootstrap.isRunning()) {
                        val session = SessionInfo.obtain(false)
                        if (session.privacy.isAllowed(EventType.IDENTIFY_USER)) {
                            // An empty string clears the tag to null, while a value such as "abc"
                            // is stored unchanged.
                            session.userTag = user.ifEmpty { null }
                            BeaconSender.identifyUser(session)
                        }
                    }
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            16 -> {
                var list = ArrayList<Any?>()
                val platformArg = (message as ArrayList<*>)[0] as Long?
                try {
                    // The platform is forwarded even when it is null.
                    ConsentManager.update(platformArg)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            17 -> {
                var list = ArrayList<Any?>()
                try {
                    // The options currently held by ConsentManager become the reply payload.
                    list.add(0, ConsentManager.currentOptions())
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            18 -> {
                var list = ArrayList<Any?>()
                val name = (message as ArrayList<*>)[0] as String?
                try {
                    // On failure this case builds the same inline three-string error list as the
                    // version case.
                    RumUtils.trackName(name)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ArrayList<Any?>(3)
                    list.add(e.toString())
                    list.add(e.javaClass.simpleName.toString())
                    list.add("Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}".toString())
                }
                reply.reply(list)
            }
            19 -> {
                var list = ArrayList<Any?>()
                val name = (message as ArrayList<*>)[0] as String?
                try {
                    // The name is forwarded as given, including null.
                    ActionTracker.trackName(name)
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            20 -> {
                var list = ArrayList<Any?>()
                try {
                    // Takes no arguments. The message is not read at all.
                    ActionTracker.reset()
                    list.add(0, null)
                } catch (e: Throwable) {
                    list = ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
            else -> {
                // This is the fallback for every unmatched kind: the first argument must be an
                // android Message, and sendToTarget delivers it to its target handler. The reply
                // is a read-only one-element list rather than an ArrayList.
                val args = message as List<Any?>
                val sentMessage = args[0] as Message
                val list: List<Any?> = try {
                    sentMessage.sendToTarget()
                    listOf(null)
                } catch (e: Throwable) {
                    ErrorReply.wrapError(e)
                }
                reply.reply(list)
            }
        }
    }
}
