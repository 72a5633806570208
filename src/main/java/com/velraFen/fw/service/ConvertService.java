package com.velraFen.fw.service;

import org.springframework.stereotype.Service;

/**
 * Conversion service shared by the application's services.
 */
@Service
public class ConvertService {
}
