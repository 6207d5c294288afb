/*
 * Maps each integer status value used by the API to a display string resource for that document
 * status.
 */
package com.quarilor.model

import com.quarilor.R

enum class DocumentStatus(val apiValue: Int, val titleRes: Int) {
    DRAFT(1, R.string.documentDetail_statusDraft),
    PROPOSAL(2, R.string.documentDetail_statusProposal),
    IN_PREPARATION(3, R.string.documentDetail_statusInPreparation),
    REVISED(4, R.string.documentDetail_statusRevised),
    APPROVED_WITH_REMARKS(5, R.string.documentDetail_statusApprovedWithRemarks),
    APPROVED(6, R.string.documentDetail_statusApproved),
    FINAL(7, R.string.documentDetail_statusFinal),
    ARCHIVED(8, R.string.documentDetail_statusArchived),
    OBSOLETE(9, R.string.documentDetail_statusObsolete),
    /**
     * UNKNOWN uses 0 for both the API value and the title, and 0 is not a valid Android resource
     * id.
     */
    UNKNOWN(0, 0);
}
