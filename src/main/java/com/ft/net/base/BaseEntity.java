package com.ft.net.base;

import java.io.Serializable;

/**
 * Base of the server beans.
 */
public class BaseEntity implements Serializable {
}
