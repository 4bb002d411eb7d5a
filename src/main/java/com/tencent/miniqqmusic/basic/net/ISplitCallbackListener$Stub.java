package com.tencent.miniqqmusic.basic.net;

public abstract class ISplitCallbackListener$Stub implements ISplitCallbackListener {
}
