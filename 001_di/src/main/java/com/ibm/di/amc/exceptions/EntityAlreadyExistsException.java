package com.ibm.di.amc.exceptions;

/**
 * This exception is thrown when attempting to add an entity that already exists.
 * 
 */
public class EntityAlreadyExistsException extends Exception{}
