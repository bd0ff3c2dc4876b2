/*
 * Part of the backend replacement (the real backend can't be had here): the OTLP/HTTP traces
 * collector's counting. It walks the protobuf body of an ExportTraceServiceRequest just far enough to
 * count its spans: field 1 ResourceSpans -> field 2 ScopeSpans -> field 2 Span.
 */
package stubs

internal object OtlpSpanCounter {
    fun countSpans(body: ByteArray): Int =
        fields(body, 1).sumOf { resourceSpans -> fields(resourceSpans, 2).sumOf { scopeSpans -> fields(scopeSpans, 2).size } }

    /** The length-delimited values of field [wanted] in one protobuf message; other fields are skipped. */
    private fun fields(message: ByteArray, wanted: Int): List<ByteArray> {
        val found = mutableListOf<ByteArray>()
        var pos = 0
        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                val b = message[pos++].toInt() and 0xff
                result = result or ((b and 0x7f).toLong() shl shift)
                if (b < 0x80) return result
                shift += 7
            }
        }
        while (pos < message.size) {
            val key = varint()
            val field = (key ushr 3).toInt()
            when ((key and 7).toInt()) {
                0 -> varint()
                1 -> pos += 8
                5 -> pos += 4
                2 -> {
                    val length = varint().toInt()
                    if (field == wanted) found += message.copyOfRange(pos, pos + length)
                    pos += length
                }
                else -> error("unsupported protobuf wire type in field $field")
            }
        }
        return found
    }
}
