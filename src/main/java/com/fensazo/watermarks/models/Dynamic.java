package com.fensazo.watermarks.models;

import java.io.Serializable;

/**
 * Payload of the dynamic (post) events carried by EventStrings.
 */
public class Dynamic implements Serializable {
}
