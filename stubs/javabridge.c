/* Stand-in for the game's native library javabridge: the Java side declares no native method of it. */
