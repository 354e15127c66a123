package rw.afrikastream.afrikastream.bisonabiso.data.models

/**
 * One row of a contacts list: a Contact or a header such as the invite header.
 */
interface ContactItem
