package com.valtero.model

/**
 * Payload of an e-COD status check; no caller reads a field of it (the code is what counts).
 */
class ResCheckEcodStatus
