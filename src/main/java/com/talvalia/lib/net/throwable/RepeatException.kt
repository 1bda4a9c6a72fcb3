package com.talvalia.lib.net.throwable

import java.io.IOException

/**
 * Description:重复请求异常
 */
class RepeatException(message: String) : IOException(message)
