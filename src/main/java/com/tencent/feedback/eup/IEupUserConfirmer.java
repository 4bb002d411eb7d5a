package com.tencent.feedback.eup;

/**
 * A host's own confirmer of crash uploads, held by ExceptionUpload.
 */
public interface IEupUserConfirmer {
}
