package com.ibm.di.amc.exceptions;

/**
 * This exception is thrown when attempting to update or delete an entity that does 
 * not exist.
 * 
 */
public class EntityNotFoundException extends Exception{}
