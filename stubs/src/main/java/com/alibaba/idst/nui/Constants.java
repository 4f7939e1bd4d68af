// Stand-in for Alibaba NUI (com.alibaba.idst.nui): the constants its callers name.
package com.alibaba.idst.nui;

public class Constants {
    public enum NuiEvent {EVENT_ASR_PARTIAL_RESULT, EVENT_SENTENCE_END, EVENT_ASR_RESULT, EVENT_FILE_TRANS_RESULT, EVENT_ASR_ERROR}

    public enum AudioState {STATE_OPEN, STATE_PAUSE, STATE_CLOSE}

    public enum NuiVprEvent {}

    public enum LogLevel {LOG_LEVEL_VERBOSE}

    public enum VadMode {TYPE_P2T}

    public enum ModeType {MODE_TTS}
}
