/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velrario.app.linggan.calling;

class EmptyHolder {
}
