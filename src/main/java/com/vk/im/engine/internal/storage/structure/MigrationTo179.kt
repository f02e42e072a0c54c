package com.vk.im.engine.internal.storage.structure
