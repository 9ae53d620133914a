package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * Declares no fields, so every instance carries no data.
 */
public class AppealSubmitInfo {
}
